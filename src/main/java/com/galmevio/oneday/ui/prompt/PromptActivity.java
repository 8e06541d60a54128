/*
 * Hosts one of four prompt fragments, chosen by an integer code passed through the intent.
 * startActivity stores the code, and onCreate reads it and swaps the matching fragment into the
 * container in one transaction.
 */
package com.galmevio.oneday.ui.prompt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.ui.prompt.fragment.HomePosPromptFragment;
import com.galmevio.oneday.ui.prompt.fragment.NonworkPromptFragment;
import com.galmevio.oneday.ui.prompt.fragment.QuotePromptFragment;
import com.galmevio.oneday.ui.prompt.fragment.StorePromptFragment;

public class PromptActivity extends BaseActivity {

    /**
     * Defaults to 0 when the extra is absent, and 0 matches no branch in showFragment.
     */
    private int code;

    private QuotePromptFragment quoteFragment;
    private HomePosPromptFragment homePosFragment;
    private StorePromptFragment storeFragment;
    private NonworkPromptFragment nonworkFragment;

    /**
     * 读取Intent传递过来的数据
     */
    private void readIntentExtras() {
        code = getIntent().getIntExtra("code", 0);
    }


    /**
     * Maps 11 to the quote prompt, 12 to home-pos, 13 to store and 14 to nonwork. For example,
     * code 13 creates StorePromptFragment if needed and replaces the container's content with it.
     */
    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (code == 11) {
            ensureQuoteFragment();
            transaction.replace(R.id.fragment_container, quoteFragment);
        } else if (code == 12) {
            ensureHomePosFragment();
            transaction.replace(R.id.fragment_container, homePosFragment);
        } else if (code == 13) {
            ensureStoreFragment();
            transaction.replace(R.id.fragment_container, storeFragment);
        } else if (code == 14) {
            ensureNonworkFragment();
            transaction.replace(R.id.fragment_container, nonworkFragment);
        }

        // Committed even when no branch matched, so for a code such as 0 or 15 the transaction is
        // empty and nothing is replaced.
        transaction.commit();
    }

    /**
     * Creates the fragment lazily, so only the one chosen for this code is instantiated; the three
     * ensure methods below follow the same null-check pattern.
     */
    private void ensureQuoteFragment() {
        if (quoteFragment == null) {
            quoteFragment = new QuotePromptFragment();
        }
    }

    private void ensureHomePosFragment() {
        if (homePosFragment == null) {
            homePosFragment = new HomePosPromptFragment();
        }
    }

    private void ensureStoreFragment() {
        if (storeFragment == null) {
            storeFragment = new StorePromptFragment();
        }
    }

    private void ensureNonworkFragment() {
        if (nonworkFragment == null) {
            nonworkFragment = new NonworkPromptFragment();
        }
    }

    /**
     * 启动PromptActivity
     * @param context 上下文对象
     */
    public static void startActivity(Context context, int code) {
        Intent intent = new Intent(context, PromptActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt);
        readIntentExtras();
        // Depends on readIntentExtras having set code first; with the order reversed, showFragment
        // would always see 0.
        showFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // Paired with regReceiver in onResume, so registration spans only the foreground period.
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        regReceiver();
    }
}
