/*
 * Hilt builder for the service component. Callers set the service, then call build, which checks
 * that it was set and creates the component from the singleton component.
 */
package app.di;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;

/** Builds a service component; the service is required but not kept by it. */
public final class ServiceCBuilder implements ServiceComponentBuilder {
  public final SingletonCImpl singletonCImpl;

  public Service service;

  public ServiceCBuilder(SingletonCImpl singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
  }

  @Override
  public final ServiceComponentBuilder service(Service service) {
    // A null service throws a NullPointerException here.
    this.service = Preconditions.checkNotNull(service);
    return this;
  }

  @Override
  public final ServiceComponent build() {
    // Throws IllegalStateException if service() was never called.
    Preconditions.checkBuilderRequirement(service, Service.class);
    return new ServiceCImpl(singletonCImpl);
  }
}
