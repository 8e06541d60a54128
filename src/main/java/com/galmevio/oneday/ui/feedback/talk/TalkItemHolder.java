/*
 * Caches a row's date and content TextViews so that LegacyTalkAdapter looks them up only once per
 * inflated view.
 */
package com.galmevio.oneday.ui.feedback.talk;

import android.widget.TextView;

class TalkItemHolder {
    TextView createdDateView;

    TextView contentView;
}
