// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// picker's one-button reminder (e.g. the maximum is reached), themed by PictureDialogTheme with the
// selector style's DialogStyle; its button closes it.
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
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.style.DialogStyle;

public class PictureReminderDialog extends DialogFragment {

    public static final String TAG = "ps_reminder_dialog";
    private static final String KEY_MESSAGE = "message";

    public static PictureReminderDialog newInstance(String message) {
        PictureReminderDialog dialog = new PictureReminderDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_dialog_reminder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View container = view.findViewById(R.id.ps_dialog_container);
        TextView tvContent = view.findViewById(R.id.ps_tv_content);
        TextView btnOk = view.findViewById(R.id.ps_btn_ok);
        tvContent.setText(requireArguments().getString(KEY_MESSAGE));
        DialogStyle style = PictureSelectionConfig.selectorStyle.getDialogStyle();
        if (style != null) {
            PictureDialogTheme.applyReminder(container, tvContent, btnOk, style);
        }
        btnOk.setOnClickListener(v -> dismiss());
    }
}
