package app.di;

import a8.b1_2;
import a8.i0_2;
import a8.q_2;

import androidx.core.view.w_2;

import b9.b_2;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Map;

/**
 * Activity-level component. It keeps the singleton and retained components so that the builders it
 * hands out can reach their bindings.
 */
public final class ActivityCImpl extends ActivityComponentBase {
  public final ActivityRetainedCImpl activityRetainedCImpl;

  public final SingletonCImpl singletonCImpl;

  /**
   * This self reference is passed to the fragment builder alongside the two parent components.
   */
  public final ActivityCImpl activityCImpl = this;

  public ActivityCImpl(SingletonCImpl singletonCImpl,
      ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Every call makes a new ViewModelCBuilder and rebuilds the key map.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
  }

  @Override
  public final Map getViewModelKeys() {
    // The 28 here and in the next line match the number of keys added below. Adding or removing a
    // key means changing both numbers.
    q_2.b(28, "expectedSize");
    i0_2 keysBuilder = new i0_2(28);
    Boolean present = Boolean.TRUE;
    keysBuilder.i("sb.c", present);
    keysBuilder.i("gc.g", present);
    keysBuilder.i("vc.f", present);
    keysBuilder.i("vc.j", present);
    keysBuilder.i("ub.k", present);
    keysBuilder.i("vb.l", present);
    keysBuilder.i("jc.c0", present);
    keysBuilder.i("xb.s", present);
    keysBuilder.i("tb.m", present);
    keysBuilder.i("rc.k", present);
    keysBuilder.i("zb.f", present);
    keysBuilder.i("ac.u", present);
    keysBuilder.i("bc.g", present);
    keysBuilder.i("cc.s", present);
    keysBuilder.i("vc.l", present);
    keysBuilder.i("dc.c", present);
    keysBuilder.i("fc.q", present);
    keysBuilder.i("ic.n", present);
    keysBuilder.i("ec.j", present);
    keysBuilder.i("ec.y", present);
    keysBuilder.i("ec.a0", present);
    keysBuilder.i("hc.l", present);
    keysBuilder.i("vc.m", present);
    keysBuilder.i("vc.n", present);
    keysBuilder.i("oc.e", present);
    keysBuilder.i("pc.t", present);
    keysBuilder.i("vc.r", present);
    keysBuilder.i("mc.u", present);
    b1_2 keys = keysBuilder.b(true);
    return new b_2(keys);
  }

  @Override
  public final ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
  }

  @Override
  public final FragmentComponentBuilder fragmentComponentBuilder() {
    return new d0.h_2(singletonCImpl, activityRetainedCImpl, activityCImpl);
  }

  @Override
  public final ViewComponentBuilder viewComponentBuilder() {
    return new w_2();
  }
}
