/*
 * Turns a QuoteRecordModel into the flat list the record adapter shows, running on the Handler's
 * looper after QuoteRecordFragment2.resetRecordView posts it. Each non-empty group gets a heading
 * string followed by its items. The group order is unpaid orders, then status 1 or 5, then status
 * 0, then status -1.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.os.Handler;
import android.os.Message;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.bean.QuoteRecordModel;
import com.galmevio.oneday.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class QuoteRecordHandler extends Handler {

    final QuoteRecordFragment2 fragment;

    QuoteRecordHandler(QuoteRecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages whose obj is not a QuoteRecordModel, including null, are ignored and leave the
        // list as it was.
        if (msg.obj instanceof QuoteRecordModel) {

            QuoteRecordModel record = (QuoteRecordModel) msg.obj;
            List<Object> recordList = new ArrayList<>();
            if (!AppUtils.listIsEmpty(record.getNotPaidOrderList())) {

                recordList.add(fragment.activity.getString(R.string.unfinished_order));
                recordList.addAll(record.getNotPaidOrderList());
            }
            if (!AppUtils.listIsEmpty(record.getQuoteList())) {

                List<QuoteModel> runList = new ArrayList<>();
                List<QuoteModel> completeList = new ArrayList<>();
                List<QuoteModel> failureList = new ArrayList<>();
                for (QuoteModel model : record.getQuoteList()) {

                    // Quotes with any other status match no branch and are left out of the list
                    // entirely.
                    if (model.getStatus() == 5 ||
                            model.getStatus() == 1) {
                        runList.add(model);
                    }
                    else if (model.getStatus() == 0) {
                        completeList.add(model);
                    }
                    else if (model.getStatus() == -1) {
                        failureList.add(model);
                    }
                }

                // A group is added only when it is non-empty, so a heading never stands alone. For
                // example, two status-0 quotes and one status-5 quote give: the quote_is_run
                // heading, the status-5 quote, the quote_finished heading, then both status-0
                // quotes.
                if (!AppUtils.listIsEmpty(runList)) {
                    recordList.add(fragment.activity.getString(R.string.quote_is_run));
                    recordList.addAll(runList);
                }
                if (!AppUtils.listIsEmpty(completeList)) {
                    recordList.add(fragment.activity.getString(R.string.quote_finished));
                    recordList.addAll(completeList);
                }
                if (!AppUtils.listIsEmpty(failureList)) {
                    recordList.add(fragment.activity.getString(R.string.quote_failure));
                    recordList.addAll(failureList);
                }
            }

            // A record with no orders and no quotes still calls setData with an empty list, which
            // clears any earlier rows.
            fragment.adapter.setData(recordList);
        }        
    }
}
