/*
 * Binds QuyuActivity's toolbar, expandable list and placeholder text by id through ButterKnife. No
 * click handlers are wired, so the returned InnerUnbinder needs only the target in order to clear
 * those three fields.
 */
package com.valdaria.harassmentinterception.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdaria.harassmentinterception.R;

public class QuyuActivity$$ViewBinder<T extends QuyuActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with the quoted field description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.hei_toolbar, "field 'heiToolbar'");
    target.heiToolbar = finder.castView(view, R.id.hei_toolbar, "field 'heiToolbar'");
    view = finder.findRequiredView(source, R.id.activity_hei_list, "field 'cityExpandableListView'");
    target.cityExpandableListView = finder.castView(view, R.id.activity_hei_list, "field 'cityExpandableListView'");
    view = finder.findRequiredView(source, R.id.activity_hei_tv, "field 'activityHeiTv'");
    target.activityHeiTv = finder.castView(view, R.id.activity_hei_tv, "field 'activityHeiTv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends QuyuActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is nulled on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.heiToolbar = null;
      target.cityExpandableListView = null;
      target.activityHeiTv = null;
    }
  }
}
