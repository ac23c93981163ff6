/*
 * Serves one activity's dependency scope. It keeps the app-wide and activity-retained components
 * it was built with and hands them on to the builders for the fragment, view model and view
 * scopes. Hilt's view model factory is put together here from two parts: the set of view model
 * class names this scope can inject, and a fresh ViewModelCBuilder. A request for a listed class
 * is then built through the view model scope. Each builder method returns a new builder object,
 * and none is cached on this instance.
 */
package app.di;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;

public final class ActivityCImpl extends ActivityComponentBase {
  public final ActivityRetainedCImpl activityRetainedCImpl;

  public final SingletonCImpl singletonCImpl;

  /**
   * Self reference passed to FragmentCBuilder, so each fragment scope can reach this activity's
   * view model factory.
   */
  public final ActivityCImpl activityCImpl = this;

  public ActivityCImpl(SingletonCImpl singletonCImpl,
      ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Each call builds a new key map and a new builder. Both share the singleton and retained
    // components but not this activity component, so view models are not tied to one activity
    // instance.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
  }

  @Override
  public final Map getViewModelKeys() {
    // The 28 here matches the number of keys added below. Adding or removing a
    // key means changing it.
    ImmutableMap.Builder<String, Boolean> keysBuilder = ImmutableMap.builderWithExpectedSize(28);
    // Only the presence of a key counts, so every value is the same TRUE. buildOrThrow below
    // rejects a repeated key string. The same simple name in different packages, such as the two
    // DashboardViewModel entries or the two UserFormViewModel entries, gives distinct keys.
    Boolean present = Boolean.TRUE;
    keysBuilder.put("about.ThemeViewModel", present);
    keysBuilder.put("startstore.audit.StartTordaRaViewModel", present);
    keysBuilder.put("app.viewmodel.EnvironmentViewModel", present);
    keysBuilder.put("app.viewmodel.DashboardViewModel", present);
    keysBuilder.put("app.branch.status.DashboardViewModel", present);
    keysBuilder.put("app.checklist3.ChecklistViewModel", present);
    keysBuilder.put("app.checklist.ui.ChecklistItemDetailViewModel", present);
    keysBuilder.put("ui.home.HomeViewModel", present);
    keysBuilder.put("app.login.LoginViewModel", present);
    keysBuilder.put("app.main.MainAppUpdateViewModel", present);
    // zb.f_2 (keyed between main.MainAppUpdateViewModel and menu.MenuViewModel) is the main menu's view model, mainmenu.CompanyMenuRepository
    keysBuilder.put("mainmenu.CompanyMenuRepository", present);
    keysBuilder.put("app.menu.MenuViewModel", present);
    keysBuilder.put("app.state.StateViewModel", present);
    keysBuilder.put("app.register.UserFormViewModel", present);
    keysBuilder.put("app.viewmodel.SearchViewModel", present);
    keysBuilder.put("app.ui.screens.ProfileViewModel", present);
    keysBuilder.put("app.tasks.StartActionPlanViewModel", present);
    /* out until audit: app.actionplan.StartActionPlanViewModel comes into the build
    keysBuilder.put("app.actionplan.StartActionPlanViewModel", present);
    */
    keysBuilder.put("app.tordara.StoreListViewModel", present);
    keysBuilder.put("app.tordara.MenuViewModel", present);
    keysBuilder.put("app.tordara.MonthFilterViewModel", present);
    keysBuilder.put("app.ui.tordara.TordaRaReviewViewModel", present);
    keysBuilder.put("app.viewmodel.SelectionViewModel", present);
    keysBuilder.put("app.viewmodel.ServiceViewModel", present);
    keysBuilder.put("app.userlist.UserListViewModel", present);
    keysBuilder.put("app.checklist.user.UserFormViewModel", present);
    keysBuilder.put("app.userselect.UserSelectViewModel", present);
    /* out until userselect: GarnoNorViewModel comes into the build
    keysBuilder.put("app.viewmodel.GarnoNorViewModel", present);
    */
    ImmutableMap<String, Boolean> keys = keysBuilder.buildOrThrow();
    // Lookups compare against these exact class-name strings, so a renamed or moved view model
    // needs its entry changed to match.
    return LazyClassKeyMap.of(keys);
  }

  @Override
  public final ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
  }

  @Override
  public final FragmentComponentBuilder fragmentComponentBuilder() {
    return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
  }

  @Override
  public final ViewComponentBuilder viewComponentBuilder() {
    // The view builder gets no parent component, so views built from it hold no reference to these
    // scopes.
    return new ViewCBuilder();
  }
}
