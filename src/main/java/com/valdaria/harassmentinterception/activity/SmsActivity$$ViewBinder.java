/*
 * Binds SmsActivity's toolbar and four switches by id through ButterKnife. There are no click
 * bindings, so bind's parameters need not be final. The returned InnerUnbinder keeps only the
 * target, whose five fields it nulls on unbind.
 */
package com.valdaria.harassmentinterception.activity;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdaria.harassmentinterception.R;

public class SmsActivity$$ViewBinder<T extends SmsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.sms_toolbar, "field 'smsToolbar'");
    target.smsToolbar = finder.castView(view, R.id.sms_toolbar, "field 'smsToolbar'");
    view = finder.findRequiredView(source, R.id.sms_ismosheng, "field 'smsIsmosheng'");
    target.smsIsmosheng = finder.castView(view, R.id.sms_ismosheng, "field 'smsIsmosheng'");
    view = finder.findRequiredView(source, R.id.sms_ishei, "field 'smsIshei'");
    target.smsIshei = finder.castView(view, R.id.sms_ishei, "field 'smsIshei'");
    view = finder.findRequiredView(source, R.id.sms_isweizhi, "field 'smsIsweizhi'");
    target.smsIsweizhi = finder.castView(view, R.id.sms_isweizhi, "field 'smsIsweizhi'");
    view = finder.findRequiredView(source, R.id.sms_isquyu, "field 'smsIsquyu'");
    target.smsIsquyu = finder.castView(view, R.id.sms_isquyu, "field 'smsIsquyu'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SmsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, since target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the fields are cleared; the switch listeners set in initData stay on the views.
     */
    protected void unbind(T target) {
      target.smsToolbar = null;
      target.smsIsmosheng = null;
      target.smsIshei = null;
      target.smsIsweizhi = null;
      target.smsIsquyu = null;
    }
  }
}
