/*
 * A TextWatcher that swaps an EditText's underline drawable after every edit: one drawable when
 * the field has text and another when it is empty. The before- and on-change callbacks do nothing.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.gardatra.mobile.android.trueme.R;

public class TextWatcherUtility implements TextWatcher {

    Context context;
    EditText editText;
    View view;

    /**
     * The View is cast to EditText here, so any other view type fails at construction. Both view
     * and editText refer to the same object.
     */
    public TextWatcherUtility(Context context, View editText) {

        this.context = context;
        this.view = editText;

        this.editText = (EditText) editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

        try {

            if (!TextUtils.isEmpty(editable.toString()))
                editText.setBackground(context.getResources().getDrawable(R.drawable.edittext_bottomline2));
            else
                editText.setBackground(context.getResources().getDrawable(R.drawable.edittext_bottomline));

        } catch (Exception ex) {

            editText.setBackground(context.getResources().getDrawable(R.drawable.edittext_bottomline));
        }

    }
}
