/*
 * Quote prompt with a title, a back view and an acknowledgement view, and both finish the host
 * activity. Once the activity is created, it records in preferences under the key
 * "showed_quote_prompt" that this prompt has been shown.
 */
package com.galmevio.oneday.ui.prompt.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.PreferenceStore;

public class QuotePromptFragment extends Fragment{

    private Context context;

    private void initViews(View topView) {
        TextView centerTv = (TextView) topView.findViewById(R.id.top_center_view);
        // context comes from onAttach, which runs before onViewCreated calls this method.
        centerTv.setText(context.getString(R.string.quote_at_now));

        View leftView = topView.findViewById(R.id.top_left_view);
        leftView.setOnClickListener(new QuoteBackListener(this));

        View okView = topView.findViewById(R.id.ok_i_know);
        okView.setOnClickListener(new QuoteOkListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, so each repeat showing rewrites the same true value
        // under the same key.
        PreferenceStore.setShowedPromptPage("showed_quote_prompt", true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quote_prompt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
