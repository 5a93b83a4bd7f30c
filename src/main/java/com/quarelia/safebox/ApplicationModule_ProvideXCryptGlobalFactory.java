/*
 * Adapts ApplicationModule.provideXCryptGlobal to Dagger's Factory: get takes a Context from its
 * provider and passes it to the module through INSTANCE. The module method creates the share and
 * temp directories under filesDir before it builds XCryptGlobal.
 */
package com.quarelia.safebox;

import android.content.Context;
import com.quarelia.safebox.service.XCryptGlobal;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideXCryptGlobalFactory implements Factory<XCryptGlobal> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideXCryptGlobalFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public XCryptGlobal get() {
    return provideXCryptGlobal(contextProvider.get());
  }

  public static ApplicationModule_ProvideXCryptGlobalFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideXCryptGlobalFactory(contextProvider);
  }

  public static XCryptGlobal provideXCryptGlobal(Context context) {
    // A null result from the module throws here instead of being returned.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideXCryptGlobal(context));
  }
}
