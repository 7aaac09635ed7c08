package cn.galvalix.sm.slideswaphelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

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

    private DatePicker datePicker;
    private NumberPicker hourPicker;
    private TextView tvLunar;

    public AddUserDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_user);
        setTitle(R.string.main_add_contact);
        datePicker = (DatePicker) findViewById(R.id.dp_add_date);
        hourPicker = (NumberPicker) findViewById(R.id.np_add_hour);
        tvLunar = (TextView) findViewById(R.id.tv_add_lunar);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(12);
        datePicker.init(1990, 0, 1, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                showLunar();
            }
        });
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showLunar();
            }
        });
        showLunar();
        findViewById(R.id.btn_add_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((EditText) findViewById(R.id.et_add_name)).getText().toString().trim();
                if (name.length() == 0) {
                    UITools.showToast(getContext().getString(R.string.main_add_name_hint));
                    return;
                }
                String sex = ((RadioButton) findViewById(R.id.rb_add_female)).isChecked() ? "女" : "男";
                Lunar lunar = lunar();
                String solar = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-"
                        + datePicker.getDayOfMonth() + "-" + hourPicker.getValue();
                EventBus.getDefault().post(new MessageEvent("addUserMessage", new AddUserBean(name, solar,
                        lunar.getYear() + "-" + Math.abs(lunar.getMonth()) + "-" + lunar.getDay() + "-" + hourPicker.getValue(), sex)));
                dismiss();
            }
        });
    }

    private Lunar lunar() {
        return Solar.fromYmdHms(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                hourPicker.getValue(), 0, 0).getLunar();
    }

    private void showLunar() {
        Lunar lunar = lunar();
        tvLunar.setText("农历 " + lunar.getYearInChinese() + "年" + lunar.getMonthInChinese() + "月"
                + lunar.getDayInChinese() + " " + lunar.getTimeZhi() + "时");
    }
}
