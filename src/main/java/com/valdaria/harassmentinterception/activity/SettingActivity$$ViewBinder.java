/*
 * Binds SettingActivity's toolbar, master switch and five setting rows by id through ButterKnife,
 * and wires each row's clicks to the activity's onClick. The returned InnerUnbinder keeps its own
 * references to the five rows, so unbind can remove their listeners after the activity's fields
 * are cleared. unbind may run only once.
 */
package com.valdaria.harassmentinterception.activity;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdaria.harassmentinterception.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each row view can be recorded on it as the row is wired.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.setting_toolbar, "field 'settingToolbar'");
    target.settingToolbar = finder.castView(view, R.id.setting_toolbar, "field 'settingToolbar'");
    // The switch is bound as a field only; the activity sets its change listener in onCreate.
    view = finder.findRequiredView(source, R.id.setting_isopen, "field 'settingIsopen'");
    target.settingIsopen = finder.castView(view, R.id.setting_isopen, "field 'settingIsopen'");
    // The description names both the field and the method, since this one view is cast into
    // settingPhone and also gets a click listener. The other four rows follow the same pattern.
    view = finder.findRequiredView(source, R.id.setting_phone, "field 'settingPhone' and method 'onClick'");
    target.settingPhone = finder.castView(view, R.id.setting_phone, "field 'settingPhone'");
    unbinder.phoneView = view;
    // The debouncing listener drops rapid repeat clicks, and onClick tells the rows apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_sms, "field 'settingSms' and method 'onClick'");
    target.settingSms = finder.castView(view, R.id.setting_sms, "field 'settingSms'");
    unbinder.smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_hei, "field 'settingHei' and method 'onClick'");
    target.settingHei = finder.castView(view, R.id.setting_hei, "field 'settingHei'");
    unbinder.heiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_quyu, "field 'settingQuyu' and method 'onClick'");
    target.settingQuyu = finder.castView(view, R.id.setting_quyu, "field 'settingQuyu'");
    unbinder.quyuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_fangxing, "field 'settingFangxing' and method 'onClick'");
    target.settingFangxing = finder.castView(view, R.id.setting_fangxing, "field 'settingFangxing'");
    unbinder.fangxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    View phoneView;

    View smsView;

    View heiView;

    View quyuView;

    View fangxingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the unbinder's saved view rather than the activity field,
     * and the matching field is nulled right after it.
     */
    protected void unbind(T target) {
      target.settingToolbar = null;
      target.settingIsopen = null;
      phoneView.setOnClickListener(null);
      target.settingPhone = null;
      smsView.setOnClickListener(null);
      target.settingSms = null;
      heiView.setOnClickListener(null);
      target.settingHei = null;
      quyuView.setOnClickListener(null);
      target.settingQuyu = null;
      fangxingView.setOnClickListener(null);
      target.settingFangxing = null;
    }
  }
}
