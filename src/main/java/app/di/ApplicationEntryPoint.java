package app.di;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

import elmemex.coolplanet.ElmeMexApplication;

/**
 * Empty entry point installed in SingletonComponent and tied to ElmeMexApplication;
 * SingletonComponentBase implements it.
 */
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = ElmeMexApplication.class)
@GeneratedEntryPoint
public interface ApplicationEntryPoint {
}
