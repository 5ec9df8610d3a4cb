/*
 * Wires MainActivity's annotated fields to views in its layout and registers the click handler on
 * the buy image. bind is the entry point and returns an InnerUnbinder that later reverses each
 * assignment. Each view is looked up by id from the source, cast to the field's type, and stored
 * straight into the target's package-visible field, so the ids and field names here must match
 * those declared on MainActivity.
 */
package com.valdaria.harassmentinterception.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdaria.harassmentinterception.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'mainToolbar'");
    target.mainToolbar = finder.castView(view, R.id.main_toolbar, "field 'mainToolbar'");
    view = finder.findRequiredView(source, R.id.main_viewpager, "field 'activityMainViewpager'");
    target.activityMainViewpager = finder.castView(view, R.id.main_viewpager, "field 'activityMainViewpager'");
    view = finder.findRequiredView(source, R.id.main_tablayout, "field 'mainTablayout'");
    target.mainTablayout = finder.castView(view, R.id.main_tablayout, "field 'mainTablayout'");
    // The description names both the field and onClick because this single lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.main_buy, "field 'mainBuy' and method 'onClick'");
    target.mainBuy = finder.castView(view, R.id.main_buy, "field 'mainBuy'");
    // Kept on the unbinder so unbind can still detach the listener after the target's field has
    // been nulled.
    unbinder.mainBuyView = view;
    // Taps are forwarded to target.onClick through ButterKnife's debouncing wrapper, which
    // suppresses near-simultaneous repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(final T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View mainBuyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The stored target doubles as the "still bound" marker: the first call clears it, and a
     * second call finds null and throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.mainToolbar = null;
      target.activityMainViewpager = null;
      target.mainTablayout = null;
      // Clearing the listener drops the anonymous class's reference to the target, which the field
      // assignments alone would not release.
      mainBuyView.setOnClickListener(null);
      target.mainBuy = null;
    }
  }
}
