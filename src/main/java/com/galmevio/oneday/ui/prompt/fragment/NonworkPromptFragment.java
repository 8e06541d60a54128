/*
 * Static prompt with a title and two controls, a back view and an acknowledgement view, and both
 * close the host activity. onAttach stores the context that initViews later uses for the title
 * string, so the views can only be built after attachment.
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

public class NonworkPromptFragment extends Fragment{

    private Context context;

    private void initViews(View topView) {
        TextView centerTv = (TextView) topView.findViewById(R.id.top_center_view);
        centerTv.setText(context.getString(R.string.quote));

        View leftView = topView.findViewById(R.id.top_left_view);
        leftView.setOnClickListener(new NonworkBackListener(this));

        View okView = topView.findViewById(R.id.ok_i_know);
        okView.setOnClickListener(new NonworkOkListener(this));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nonwork_prompt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onAttach, so context is already set when initViews reads the
        // title string.
        initViews(view);
    }

}
