/*
 * A two-field text entry view used as the body of the settings input dialogs. After inflation,
 * onFinishInflate binds both EditText fields, and bind(Type) then sets hints, input types, masking
 * and visibility for one of four dialog kinds. The getters return the raw field text. getEmail,
 * getMileage and getOldPassword all read the first field, and only getNewPassword reads the
 * second.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;

public class InputDialogView extends FrameLayout {

    @BindView(R.id.input_dialog_first_edit_text)
    EditText firstEditText;
    @BindView(R.id.input_dialog_second_edit_text)
    EditText secondEditText;

    public InputDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both fields stay null until this runs, so bind and the getters must only be called on a
        // view that has finished inflating.
        ButterKnife.bind(this);
    }

    /**
     * bind only applies settings and never resets them. If a view is bound twice, earlier changes
     * such as a GONE second field or a password mask stay in place.
     */
    public void bind(Type type) {
        switch (type) {
            case EMAIL:
                firstEditText.setHint(R.string.input_view_email_hint);
                // EMAIL and MILEAGE hide the second field, so only the first field's getter
                // carries meaning for those types.
                firstEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                secondEditText.setVisibility(GONE);
                break;
            case PASSWORD:
                firstEditText.setHint(R.string.input_view_old_password_hint);
                // PASSWORD and NEW_PASSWORD keep the default input type and mask both fields with
                // a transformation method instead.
                firstEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                secondEditText.setHint(R.string.input_view_new_password_hint);
                secondEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case NEW_PASSWORD:
                firstEditText.setHint(R.string.input_view_password_1_hint);
                firstEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                secondEditText.setHint(R.string.input_view_password_1_hint);
                secondEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case MILEAGE:
                firstEditText.setHint(R.string.input_view_mileage);
                // This input type includes the number-password variation, which masks digits.
                // Setting the transformation to null on the next line, after the input type, keeps
                // the typed mileage visible.
                firstEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                firstEditText.setTransformationMethod(null);
                secondEditText.setVisibility(GONE);
                break;
        }
    }

    /**
     * No trimming or validation happens here, so an empty field returns an empty string.
     */
    public String getEmail() {
        return firstEditText.getText().toString();
    }

    public String getMileage() {
        return firstEditText.getText().toString();
    }

    public String getOldPassword() {
        return firstEditText.getText().toString();
    }

    public String getNewPassword() {
        return secondEditText.getText().toString();
    }

    enum Type {
        EMAIL, PASSWORD, NEW_PASSWORD, MILEAGE
    }
}
