// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// picker's two-button "leave without the selection?" dialog, themed by PictureDialogTheme (apply +
// button). Confirm hands REQUEST_KEY to the parent's fragment manager (the picker), cancel just
// closes it.
package com.luck.picture.lib.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.R;
import com.luck.picture.lib.style.DialogStyle;

public class PictureConfirmDialog extends DialogFragment {

    public static final String TAG = "ps_confirm_dialog";
    public static final String REQUEST_KEY = "ps_confirm_exit";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_dialog_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvContent = view.findViewById(R.id.ps_tv_content);
        TextView btnCancel = view.findViewById(R.id.ps_btn_cancel);
        TextView btnConfirm = view.findViewById(R.id.ps_btn_confirm);
        DialogStyle style = PictureDialogTheme.apply(view.findViewById(R.id.ps_dialog_container),
                view.findViewById(R.id.ps_divider));
        if (style != null) {
            tvContent.setTextColor(style.textColor);
            PictureDialogTheme.button(btnCancel, style, false, true, false);
            PictureDialogTheme.button(btnConfirm, style, true, false, true);
        }
        btnCancel.setOnClickListener(v -> dismiss());
        btnConfirm.setOnClickListener(v -> {
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, new Bundle());
            dismiss();
        });
    }
}
