/*
 * Dialog that collects a name, sex, solar birth date and hour, and posts them as an AddUserBean on
 * the default EventBus under "addUserMessage". The lunar date is computed from the picked solar
 * date and hour with the lunar calendar library, and both date strings end with the same hour. An
 * empty trimmed name stops at a toast and keeps the dialog open.
 */
package cn.galvalix.sm.slideswaphelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import cn.galvalix.sm.R;
import cn.galvalix.sm.eventBus.MessageEvent;
import cn.galvalix.sm.paipan.util.UITools;
import cn.galvalix.sm.widget.AddUserBean;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加命造：姓名、性别、阳历生日与时辰；农历由阳历换算。确定后发送 addUserMessage
 */
public class AddUserDialog extends Dialog {

    public AddUserDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_user);
        setTitle(R.string.main_add_contact);
        final DatePicker date = (DatePicker) findViewById(R.id.dp_add_date);
        final NumberPicker hour = (NumberPicker) findViewById(R.id.np_add_hour);
        // The hour runs 0..23 (NumberPicker's minimum defaults to 0) and starts at noon.
        hour.setMaxValue(23);
        hour.setValue(12);
        // DatePicker months are zero-based, so this is 1 January 1990, and every read below adds
        // 1.
        date.updateDate(1990, 0, 1);
        findViewById(R.id.btn_add_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((EditText) findViewById(R.id.et_add_name)).getText().toString().trim();
                if (name.length() == 0) {
                    UITools.showToast(getContext().getString(R.string.main_add_name_hint));
                    return;
                }
                // Anything other than the female button being checked, including no choice at all,
                // yields "男".
                String sex = ((RadioButton) findViewById(R.id.rb_add_female)).isChecked() ? "女" : "男";
                String h = "-" + hour.getValue();
                Lunar lunar = Solar.fromYmdHms(date.getYear(), date.getMonth() + 1, date.getDayOfMonth(),
                        hour.getValue(), 0, 0).getLunar();
                // Numbers are not zero-padded: 1 January 1990 at hour 12 gives solar
                // "1990-1-1-12", the form UserInfo.parse reads. The lunar month is written as its
                // absolute value, so the text carries no leap flag.
                EventBus.getDefault().post(new MessageEvent("addUserMessage", new AddUserBean(name,
                        date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDayOfMonth() + h,
                        lunar.getYear() + "-" + Math.abs(lunar.getMonth()) + "-" + lunar.getDay() + h, sex)));
                dismiss();
            }
        });
    }
}
