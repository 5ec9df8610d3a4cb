/*
 * Binds PhoneHistoryActivity's toolbar and list fields and routes both dialog buttons to its
 * onClick through ButterKnife. bind fills the target and returns an InnerUnbinder that remembers
 * the button views. Its unbind clears the fields and the listeners, and may run only once.
 */
package com.valdaria.harassmentinterception.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdaria.harassmentinterception.R;

public class PhoneHistoryActivity$$ViewBinder<T extends PhoneHistoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.setting_toolbar, "field 'settingToolbar'");
    target.settingToolbar = finder.castView(view, R.id.setting_toolbar, "field 'settingToolbar'");
    view = finder.findRequiredView(source, R.id.activity_phone_list, "field 'activityPhoneList'");
    target.activityPhoneList = finder.castView(view, R.id.activity_phone_list, "field 'activityPhoneList'");
    view = finder.findRequiredView(source, R.id.dialog_buy_jihuo, "method 'onClick'");
    // The activity has no field for this button, so the unbinder keeps the view in order to remove
    // its listener later.
    unbinder.jihuoView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the view to onClick,
    // which tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_buy_goumai, "method 'onClick'");
    unbinder.goumaiView = view;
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

  protected static class InnerUnbinder<T extends PhoneHistoryActivity> implements Unbinder {
    private T target;

    View jihuoView;

    View goumaiView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.settingToolbar = null;
      target.activityPhoneList = null;
      jihuoView.setOnClickListener(null);
      goumaiView.setOnClickListener(null);
    }
  }
}
