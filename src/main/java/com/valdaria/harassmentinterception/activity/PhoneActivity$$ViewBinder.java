/*
 * Assigns PhoneActivity's toolbar and five switch fields from views found by id, and returns an
 * unbinder that clears them again. Each lookup is required, so a layout missing any of these ids
 * fails at bind time instead of leaving a null field, and each view is cast to its field's
 * declared type. No listeners are registered here; the switches get theirs in PhoneActivity
 * itself, so unbinding only has to null the fields.
 */
package com.valdaria.harassmentinterception.activity;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdaria.harassmentinterception.R;

public class PhoneActivity$$ViewBinder<T extends PhoneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field and appears in the failure message if the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.phone_toolbar, "field 'phoneToolbar'");
    target.phoneToolbar = finder.castView(view, R.id.phone_toolbar, "field 'phoneToolbar'");
    view = finder.findRequiredView(source, R.id.phone_ismosheng, "field 'phoneIsmosheng'");
    target.phoneIsmosheng = finder.castView(view, R.id.phone_ismosheng, "field 'phoneIsmosheng'");
    view = finder.findRequiredView(source, R.id.phone_ishei, "field 'phoneIshei'");
    target.phoneIshei = finder.castView(view, R.id.phone_ishei, "field 'phoneIshei'");
    view = finder.findRequiredView(source, R.id.phone_isweizhi, "field 'phoneIsweizhi'");
    target.phoneIsweizhi = finder.castView(view, R.id.phone_isweizhi, "field 'phoneIsweizhi'");
    view = finder.findRequiredView(source, R.id.phone_isquyu, "field 'phoneIsquyu'");
    target.phoneIsquyu = finder.castView(view, R.id.phone_isquyu, "field 'phoneIsquyu'");
    view = finder.findRequiredView(source, R.id.phone_isfangxing, "field 'phoneIsfangxing'");
    target.phoneIsfangxing = finder.castView(view, R.id.phone_isfangxing, "field 'phoneIsfangxing'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(final T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PhoneActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The stored target marks whether bindings are live: the first call clears it, and any later
     * call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the fields are nulled; the switch listeners attached by PhoneActivity stay on the
     * views.
     */
    protected void unbind(final T target) {
      target.phoneToolbar = null;
      target.phoneIsmosheng = null;
      target.phoneIshei = null;
      target.phoneIsweizhi = null;
      target.phoneIsquyu = null;
      target.phoneIsfangxing = null;
    }
  }
}
