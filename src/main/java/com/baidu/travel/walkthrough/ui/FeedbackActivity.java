/*
 * Collects free-text feedback and, on submit, starts a FeedbackSender with the text, shows a
 * thank-you toast and closes. The title bar's right button is the submit control. It starts
 * disabled, and onTextChanged enables it only while the trimmed text is non-empty; the same method
 * updates a character count shown against 140. Leaving with non-blank text, through Back or the
 * title bar back button, opens a DiscardFeedbackDialog instead, and an EditCancelEvent with cancel
 * set then finishes the activity. Bus handlers are registered only between onResume and onPause.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.travel.walkthrough.io.network.FeedbackSender;
import com.baidu.travel.walkthrough.ui.event.BackActionType;
import com.baidu.travel.walkthrough.ui.event.BackClickEvent;
import com.baidu.travel.walkthrough.ui.event.EditCancelEvent;
import com.baidu.travel.walkthrough.ui.event.RightActionType;
import com.baidu.travel.walkthrough.ui.event.RightButtonClickEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.xiamen.R;
import com.squareup.otto.Subscribe;

public class FeedbackActivity extends BaseFragmentActivity implements TextWatcher {

    private EditText contentEdit;
    private TextView hintText;
    private TitleBarFragment titleBar;

    private void submitFeedback() {
        StatHelper.onEvent(this, "feedback", "\u63d0\u4ea4\u53cd\u9988\u6570");
        // The sender is started and the activity finishes straight away without waiting for any
        // result, so the thank-you toast shows unconditionally.
        FeedbackSender sender = new FeedbackSender(contentEdit.getText().toString());
        sender.start();
        Toast.makeText(this, getString(R.string.feedback_thanks), Toast.LENGTH_LONG).show();
        finish();
    }

    private void showExitDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only one "dialog" fragment is allowed at a time, and the back stack entry lets Back
        // dismiss it.
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev == null) {
            transaction.addToBackStack(null);
            DiscardFeedbackDialog dialogFragment = new DiscardFeedbackDialog();
            dialogFragment.show(transaction, "dialog");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onBackPressed() {
        // Text made only of whitespace counts as empty, so the activity exits without asking.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            this.showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        titleBar = (TitleBarFragment) getSupportFragmentManager().findFragmentById(R.id.titlebar);
        if (titleBar != null) {
            titleBar.setTitleBar(getString(R.string.more_feedback), BackActionType.LIST_BACK, RightActionType.BUTTON,
                    getString(R.string.feedback_commit));
            // Stays disabled until onTextChanged sees non-blank text.
            titleBar.setRightButtonEnabled(false);
        }
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contentEdit.addTextChangedListener(this);
        hintText = (TextView) findViewById(R.id.feedback_hint);
        // Restores text saved by onSaveInstanceState. The watcher was added above, so setText also
        // fires onTextChanged, which refreshes the count and the button state.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("feedback") != null) {
                contentEdit.setText(savedInstanceState.getString("feedback"));
            }
        }
    }

    @Subscribe
    public void onEditCancelChoosed(EditCancelEvent event) {
        if (event.cancel) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        StatHelper.endPageStat(this);
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        StatHelper.startPageStat(this);
        super.onResume();
        EventBus.getInstance().register(this);
        // FeedbackKeyboardRunnable is posted 300 ms after every resume. The page view below is
        // counted on every resume, not only on the first open.
        new Handler().postDelayed(new FeedbackKeyboardRunnable(this), 300);
        // 反馈页的PV数统计
        StatHelper.onEvent(this, "page_view", "\u610f\u89c1\u53cd\u9988\u9875PV");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-blank text is saved, so whitespace-only input is not restored after
        // re-creation.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            outState.putString("feedback", contentEdit.getText().toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count uses the raw, untrimmed length; for example, "ab " shows "3/140". Nothing here
        // limits the length.
        hintText.setText(new StringBuilder()
        .append(contentEdit.getText().length())
        .append("/140")
        .toString());
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            titleBar.setRightButtonEnabled(false);
        } else {
            titleBar.setRightButtonEnabled(true);
        }
    }

    @Subscribe
    public void onTitleBarBack(BackClickEvent event) {
        // Same check as onBackPressed, but the empty case goes straight to the superclass Back.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            this.showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onTitleConfirmed(RightButtonClickEvent event) {
        // The button is enabled only for non-blank text, so a submit here carries at least one
        // visible character.
        submitFeedback();
    }

}
