/*
 * Builds the app's dependency graph as a tree of nested components. The singleton component holds
 * the app-wide objects: the HTTP client, the Retrofit-backed API service, the database and its
 * DAOs, and the crypto helpers. It hands out activity-retained components, which in turn create
 * activity, fragment and ViewModel components. Every scoped object sits in a volatile field that
 * starts as a MemoizedSentinel and is built on first request under a lock on that sentinel, so
 * construction follows demand: asking for the RemoteApiService builds the OkHttpClient, then
 * Retrofit, then the service. ViewModels are reached through a map of SwitchingProviders keyed by
 * class name; each ViewModel component keeps its own repositories but shares the singleton
 * objects.
 */
package com.quarelia.safebox

import android.app.Activity
import android.app.Application

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarelia.safebox.ddshare.DDShareActivity
import com.quarelia.safebox.misc.AuthFileTypes
import com.quarelia.safebox.persistence.AppDatabase
import com.quarelia.safebox.persistence.AuthSettingDao
import com.quarelia.safebox.persistence.FriendDao
import com.quarelia.safebox.repository.AuthSettingRepository
import com.quarelia.safebox.repository.MainRepository
import com.quarelia.safebox.service.HttpRequestInterceptor
import com.quarelia.safebox.service.RemoteApiClient
import com.quarelia.safebox.service.RemoteApiService
import com.quarelia.safebox.service.XCryptGlobal
import com.quarelia.safebox.service.XCryptService
import com.quarelia.safebox.ui.about.AboutFragment
import com.quarelia.safebox.ui.home.HomeFragment
import com.quarelia.safebox.ui.home.HomeViewModel
import com.quarelia.safebox.ui.login.LoginFragment
import com.quarelia.safebox.ui.main.MainActivity
import com.quarelia.safebox.ui.main.MainViewModel
import com.quarelia.safebox.ui.settings.AppAuthDetailFragment
import com.quarelia.safebox.ui.settings.AppAuthListFragment
import com.quarelia.safebox.ui.settings.AppAuthViewModel
import com.quarelia.safebox.ui.settings.AppSyncSettingFragment
import com.quarelia.safebox.ui.settings.FileTypeAuthDetailFragment
import com.quarelia.safebox.ui.settings.FileTypeAuthListFragment
import com.quarelia.safebox.ui.settings.FolderAuthListFragment
import com.quarelia.safebox.ui.settings.FolderAuthViewModel
import com.quarelia.safebox.wxapi.WXEntryActivity

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.MapBuilder
import dagger.internal.MemoizedSentinel
import dagger.internal.Preconditions

import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Objects

import javax.inject.Provider

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import timber.log.Timber

/**
 * Root component whose only input is the ApplicationContextModule. Every Application or Context a
 * binding needs is read from that module at the moment the binding is first built.
 */
class DaggerSafeBoxApplication_HiltComponents_SingletonC(
  @JvmField val applicationContextModule: ApplicationContextModule
) : SafeBoxApplication_HiltComponents.SingletonC() {
  // Each slot holds a MemoizedSentinel until its binding is first created.
  @JvmField @Volatile var okHttpClient: Any = MemoizedSentinel()

  /**
   * Filled only from inside remoteApiService(), so no Retrofit instance exists until the API
   * service is first requested.
   */
  @JvmField @Volatile var retrofit: Any = MemoizedSentinel()

  /**
   * Shared by RemoteApiClient; built on top of the single Retrofit instance.
   */
  @JvmField @Volatile var remoteApiService: Any = MemoizedSentinel()

  /**
   * Private to this component and consumed only by mainRepository() in the ViewModel component.
   */
  @JvmField @Volatile var remoteApiClient: Any = MemoizedSentinel()

  /**
   * One database instance backs both friendDao and authSettingDao.
   */
  @JvmField @Volatile var appDatabase: Any = MemoizedSentinel()

  @JvmField @Volatile var friendDao: Any = MemoizedSentinel()

  /**
   * Shared by MainRepository and XCryptService, so both see the same global crypto object.
   */
  @JvmField @Volatile var xCryptGlobal: Any = MemoizedSentinel()

  @JvmField @Volatile var authSettingDao: Any = MemoizedSentinel()

  /**
   * Shared by AuthSettingRepository and by the AppAuth, FolderAuth and Home ViewModels.
   */
  @JvmField @Volatile var authFileTypes: Any = MemoizedSentinel()

  /**
   * Created only in the HomeViewModel branch of SwitchingProvider but stored here, so every
   * ViewModel component reuses one XCryptService.
   */
  @JvmField @Volatile var xCryptService: Any = MemoizedSentinel()

  // Double-checked lazy creation, locking on the sentinel that is being replaced.
  fun appDatabase(): AppDatabase {
    // A single volatile read; once the slot holds a real object, callers return it without taking
    // any lock.
    val result_appDatabase: Any = appDatabase
    if (result_appDatabase is MemoizedSentinel) {
      // Each field has its own sentinel object, so building the database never blocks a thread
      // that is building the OkHttpClient.
      synchronized(result_appDatabase) {
        var tmp_appDatabase: Any = appDatabase
        // Re-read under the lock because another thread may have filled the slot while this one
        // waited; in that case its object is returned and no second database is created.
        if (tmp_appDatabase is MemoizedSentinel) {
          tmp_appDatabase = ApplicationModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule))
          // reentrantCheck returns the new instance but throws if the slot was set to a different
          // object during provideAppDatabase by a reentrant call on the same thread.
          appDatabase = DoubleCheck.reentrantCheck(appDatabase, tmp_appDatabase)
        }
        // Returns either the database just built or the one another thread stored while this
        // thread waited.
        return tmp_appDatabase as AppDatabase
      }
    }
    return result_appDatabase as AppDatabase
  }

  /**
   * Reached only through the Retrofit branch of remoteApiService(), so the client is built lazily
   * as part of that chain.
   */
  fun okHttpClient(): OkHttpClient {
    val result_okHttpClient: Any = okHttpClient
    if (result_okHttpClient is MemoizedSentinel) {
      synchronized(result_okHttpClient) {
        var tmp_okHttpClient: Any = okHttpClient
        if (tmp_okHttpClient is MemoizedSentinel) {
          val builder = OkHttpClient.Builder()
          val interceptor = HttpRequestInterceptor()
          // The interceptor is added before build(), so it takes part in every call Retrofit makes
          // through this client.
          builder.addInterceptor(interceptor)
          tmp_okHttpClient = builder.build()
          okHttpClient = DoubleCheck.reentrantCheck(okHttpClient, tmp_okHttpClient)
        }
        return tmp_okHttpClient as OkHttpClient
      }
    }
    return result_okHttpClient as OkHttpClient
  }

  /**
   * Locks nest in a fixed order, first the service sentinel, then Retrofit's, then the client's
   * inside okHttpClient(), so this chain cannot deadlock against itself.
   */
  fun remoteApiService(): RemoteApiService {
    val result_remoteApiService: Any = remoteApiService
    if (result_remoteApiService is MemoizedSentinel) {
      synchronized(result_remoteApiService) {
        var tmp_remoteApiService: Any = remoteApiService
        if (tmp_remoteApiService is MemoizedSentinel) {
          // Retrofit has no accessor of its own; its lazy creation is done inline here.
          var result_retrofit: Any = retrofit
          if (result_retrofit is MemoizedSentinel) {
            synchronized(result_retrofit) {
              var tmp_retrofit: Any = retrofit
              if (tmp_retrofit is MemoizedSentinel) {
                // okHttpClient() may itself lock and build the client if nothing has requested it
                // yet.
                tmp_retrofit = ApplicationModule_ProvideRetrofitFactory.provideRetrofit(okHttpClient())
                retrofit = DoubleCheck.reentrantCheck(retrofit, tmp_retrofit)
              }
              // Picks up whichever Retrofit was built or found. If the first read already held a
              // real instance, that value is used as is.
              result_retrofit = tmp_retrofit
            }
          }
          tmp_remoteApiService = ApplicationModule_ProvideRemoteApiServiceFactory.provideRemoteApiService(result_retrofit as Retrofit)
          remoteApiService = DoubleCheck.reentrantCheck(remoteApiService, tmp_remoteApiService)
        }
        return tmp_remoteApiService as RemoteApiService
      }
    }
    return result_remoteApiService as RemoteApiService
  }

  /**
   * Wraps the shared service. A failure while building the service leaves this slot as a sentinel,
   * so the next call tries again.
   */
  private fun remoteApiClient(): RemoteApiClient {
    val result_remoteApiClient: Any = remoteApiClient
    if (result_remoteApiClient is MemoizedSentinel) {
      synchronized(result_remoteApiClient) {
        var tmp_remoteApiClient: Any = remoteApiClient
        if (tmp_remoteApiClient is MemoizedSentinel) {
          tmp_remoteApiClient = RemoteApiClient(remoteApiService())
          remoteApiClient = DoubleCheck.reentrantCheck(remoteApiClient, tmp_remoteApiClient)
        }
        return tmp_remoteApiClient as RemoteApiClient
      }
    }
    return result_remoteApiClient as RemoteApiClient
  }

  /**
   * Gets the database first, which may create it, then asks it for the DAO. If the DAO is null,
   * requireNonNull throws before the slot is written, so the sentinel stays and a later call
   * retries.
   */
  private fun friendDao(): FriendDao {
    val result_friendDao: Any = friendDao
    if (result_friendDao is MemoizedSentinel) {
      synchronized(result_friendDao) {
        var tmp_friendDao: Any = friendDao
        if (tmp_friendDao is MemoizedSentinel) {
          val database = appDatabase()
          // Debug log emitted only on the first, creating call; cached calls skip it.
          Timber.d("provideFriendDao")
          tmp_friendDao = database.friendDao()
          Objects.requireNonNull(tmp_friendDao, "Cannot return null from a non-@Nullable @Provides method")
          friendDao = DoubleCheck.reentrantCheck(friendDao, tmp_friendDao)
        }
        return tmp_friendDao as FriendDao
      }
    }
    return result_friendDao as FriendDao
  }

  /**
   * Built from the application Context rather than the Application object. The null check throws
   * before caching, so a failed attempt can be retried.
   */
  fun xCryptGlobal(): XCryptGlobal {
    val result_xCryptGlobal: Any = xCryptGlobal
    if (result_xCryptGlobal is MemoizedSentinel) {
      synchronized(result_xCryptGlobal) {
        var tmp_xCryptGlobal: Any = xCryptGlobal
        if (tmp_xCryptGlobal is MemoizedSentinel) {
          val applicationContext = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
          Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method")
          tmp_xCryptGlobal = ApplicationModule_ProvideXCryptGlobalFactory.provideXCryptGlobal(applicationContext)
          xCryptGlobal = DoubleCheck.reentrantCheck(xCryptGlobal, tmp_xCryptGlobal)
        }
        return tmp_xCryptGlobal as XCryptGlobal
      }
    }
    return result_xCryptGlobal as XCryptGlobal
  }

  /**
   * Same pattern as friendDao, and drawn from the same AppDatabase instance.
   */
  private fun authSettingDao(): AuthSettingDao {
    val result_authSettingDao: Any = authSettingDao
    if (result_authSettingDao is MemoizedSentinel) {
      synchronized(result_authSettingDao) {
        var tmp_authSettingDao: Any = authSettingDao
        if (tmp_authSettingDao is MemoizedSentinel) {
          val database = appDatabase()
          Timber.d("authSettingDao")
          tmp_authSettingDao = database.authSettingDao()
          Objects.requireNonNull(tmp_authSettingDao, "Cannot return null from a non-@Nullable @Provides method")
          authSettingDao = DoubleCheck.reentrantCheck(authSettingDao, tmp_authSettingDao)
        }
        return tmp_authSettingDao as AuthSettingDao
      }
    }
    return result_authSettingDao as AuthSettingDao
  }

  /**
   * Built from the application Context. A null Context throws NullPointerException and leaves the
   * slot unset.
   */
  private fun authFileTypes(): AuthFileTypes {
    val result_authFileTypes: Any = authFileTypes
    if (result_authFileTypes is MemoizedSentinel) {
      synchronized(result_authFileTypes) {
        var tmp_authFileTypes: Any = authFileTypes
        if (tmp_authFileTypes is MemoizedSentinel) {
          val applicationContext = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
          Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method")
          tmp_authFileTypes = AuthFileTypes(applicationContext)
          authFileTypes = DoubleCheck.reentrantCheck(authFileTypes, tmp_authFileTypes)
        }
        return tmp_authFileTypes as AuthFileTypes
      }
    }
    return result_authFileTypes as AuthFileTypes
  }

  /**
   * Each call returns a fresh builder, and each build() gives a new retained component with its
   * own lifecycle slot.
   */
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
      ActivityRetainedCBuilder()

  override fun injectSafeBoxApplication(application: SafeBoxApplication) {
  }

  inner class ActivityRetainedCBuilder : ActivityRetainedComponentBuilder {
    override fun build(): SafeBoxApplication_HiltComponents.ActivityRetainedC =
        ActivityRetainedCImpl()
  }

  /**
   * Holds state that outlives a single activity instance. The activity components it builds all
   * share this retained component's ViewModel machinery.
   */
  inner class ActivityRetainedCImpl : SafeBoxApplication_HiltComponents.ActivityRetainedC() {
    /**
     * One lifecycle per retained component, created on first request with the same sentinel
     * locking as the singleton fields.
     */
    @JvmField @Volatile var lifecycle: Any = MemoizedSentinel()

    override fun activityComponentBuilder(): ActivityComponentBuilder =
        ActivityCBuilder()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
      val result_lifecycle: Any = lifecycle
      if (result_lifecycle is MemoizedSentinel) {
        synchronized(result_lifecycle) {
          var tmp_lifecycle: Any = lifecycle
          if (tmp_lifecycle is MemoizedSentinel) {
            tmp_lifecycle = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance()
            lifecycle = DoubleCheck.reentrantCheck(lifecycle, tmp_lifecycle)
          }
          return tmp_lifecycle as ActivityRetainedLifecycle
        }
      }
      return result_lifecycle as ActivityRetainedLifecycle
    }

    /**
     * Must receive a SavedStateHandle before build(). The ViewModel factory that holds this
     * builder supplies the handle for each ViewModel component.
     */
    inner class ViewModelCBuilder : ViewModelComponentBuilder {
      @JvmField var savedStateHandle: SavedStateHandle? = null

      override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
        // A null handle fails here with NullPointerException, so the stored value is either null
        // (never set) or a real handle.
        this.savedStateHandle = Preconditions.checkNotNull(handle)
        return this
      }

      override fun build(): SafeBoxApplication_HiltComponents.ViewModelC {
        // Throws IllegalStateException if savedStateHandle() was never called, which means the !!
        // below cannot fail.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
        return ViewModelCImpl(savedStateHandle!!)
      }
    }

    /**
     * Same contract as ViewModelCBuilder: the activity must be set first, and a null activity
     * throws at the setter.
     */
    inner class ActivityCBuilder : ActivityComponentBuilder {
      @JvmField var activity: Activity? = null

      override fun activity(activity: Activity): ActivityComponentBuilder {
        this.activity = Preconditions.checkNotNull(activity)
        return this
      }

      override fun build(): SafeBoxApplication_HiltComponents.ActivityC {
        Preconditions.checkBuilderRequirement(activity, Activity::class.java)
        return ActivityCImpl(activity!!)
      }
    }

    /**
     * One instance per ViewModel component. The handle it holds is passed to HomeViewModel and
     * MainViewModel, and its repository slots are shared only by ViewModels built through this
     * same instance.
     */
    inner class ViewModelCImpl(
      savedStateHandle: SavedStateHandle
    ) : SafeBoxApplication_HiltComponents.ViewModelC() {
      @JvmField val savedStateHandle: SavedStateHandle

      /**
       * These provider slots are filled lazily without a lock. Each provider holds only its id, so
       * duplicates created by racing calls behave the same.
       */
      @JvmField @Volatile var appAuthViewModelProvider: Provider<AppAuthViewModel>? = null

      @JvmField @Volatile var folderAuthViewModelProvider: Provider<FolderAuthViewModel>? = null

      @JvmField @Volatile var homeViewModelProvider: Provider<HomeViewModel>? = null

      @JvmField @Volatile var mainViewModelProvider: Provider<MainViewModel>? = null

      /**
       * Scoped to this ViewModel component rather than the app: two components get two
       * MainRepository objects, both built over the same singleton client, DAO and crypto global.
       */
      @JvmField @Volatile var mainRepository: Any = MemoizedSentinel()

      @JvmField @Volatile var authSettingRepository: Any = MemoizedSentinel()

      init {
        this.savedStateHandle = savedStateHandle
      }

      @Suppress("UNCHECKED_CAST")
      override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
        // Presized for the four ViewModel entries added below.
        val builder = MapBuilder.newMapBuilder<String, Provider<ViewModel>>(4)
        var result_appAuthViewModelProvider: Provider<AppAuthViewModel>? = appAuthViewModelProvider
        if (result_appAuthViewModelProvider == null) {
          result_appAuthViewModelProvider = SwitchingProvider<AppAuthViewModel>(0)
          appAuthViewModelProvider = result_appAuthViewModelProvider
        }
        // The key is the fully qualified class name, and the provider id must match it: 0 is
        // AppAuth, 1 FolderAuth, 2 Home and 3 Main. The cast is unchecked because Provider is not
        // covariant.
        builder.put("com.quarelia.safebox.ui.settings.AppAuthViewModel", result_appAuthViewModelProvider as Provider<ViewModel>)
        var result_folderAuthViewModelProvider: Provider<FolderAuthViewModel>? = folderAuthViewModelProvider
        if (result_folderAuthViewModelProvider == null) {
          result_folderAuthViewModelProvider = SwitchingProvider<FolderAuthViewModel>(1)
          folderAuthViewModelProvider = result_folderAuthViewModelProvider
        }
        builder.put("com.quarelia.safebox.ui.settings.FolderAuthViewModel", result_folderAuthViewModelProvider as Provider<ViewModel>)
        var result_homeViewModelProvider: Provider<HomeViewModel>? = homeViewModelProvider
        if (result_homeViewModelProvider == null) {
          result_homeViewModelProvider = SwitchingProvider<HomeViewModel>(2)
          homeViewModelProvider = result_homeViewModelProvider
        }
        builder.put("com.quarelia.safebox.ui.home.HomeViewModel", result_homeViewModelProvider as Provider<ViewModel>)
        var result_mainViewModelProvider: Provider<MainViewModel>? = mainViewModelProvider
        if (result_mainViewModelProvider == null) {
          result_mainViewModelProvider = SwitchingProvider<MainViewModel>(3)
          mainViewModelProvider = result_mainViewModelProvider
        }
        builder.put("com.quarelia.safebox.ui.main.MainViewModel", result_mainViewModelProvider as Provider<ViewModel>)
        // Returns the map of the four name-to-provider pairs that the ViewModel factory looks up
        // by class name.
        return builder.build()
      }

      /**
       * On first call this pulls in three singleton objects, which may build the whole chain from
       * client to service and the database as well.
       */
      fun mainRepository(): MainRepository {
        val result_mainRepository: Any = mainRepository
        if (result_mainRepository is MemoizedSentinel) {
          synchronized(result_mainRepository) {
            var tmp_mainRepository: Any = mainRepository
            if (tmp_mainRepository is MemoizedSentinel) {
              tmp_mainRepository = MainRepository(remoteApiClient(), friendDao(), xCryptGlobal())
              mainRepository = DoubleCheck.reentrantCheck(mainRepository, tmp_mainRepository)
            }
            return tmp_mainRepository as MainRepository
          }
        }
        return result_mainRepository as MainRepository
      }

      /**
       * Combines the singleton AuthSettingDao and AuthFileTypes. It is cached per component, so
       * AppAuth, FolderAuth and Home ViewModels from this component share one instance.
       */
      fun authSettingRepository(): AuthSettingRepository {
        val result_authSettingRepository: Any = authSettingRepository
        if (result_authSettingRepository is MemoizedSentinel) {
          synchronized(result_authSettingRepository) {
            var tmp_authSettingRepository: Any = authSettingRepository
            if (tmp_authSettingRepository is MemoizedSentinel) {
              tmp_authSettingRepository = AuthSettingRepository(authSettingDao(), authFileTypes())
              authSettingRepository = DoubleCheck.reentrantCheck(authSettingRepository, tmp_authSettingRepository)
            }
            return tmp_authSettingRepository as AuthSettingRepository
          }
        }
        return result_authSettingRepository as AuthSettingRepository
      }

      /**
       * One provider class covers all four ViewModels; the id chosen in getHiltViewModelMap
       * decides which constructor get() runs.
       */
      inner class SwitchingProvider<T>(
        @JvmField val id: Int
      ) : Provider<T> {
        @Suppress("UNCHECKED_CAST")
        override fun `get`(): T {
          return when (id) {
            0 -> AppAuthViewModel(mainRepository(), authSettingRepository(), authFileTypes(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule)) as T
            1 -> FolderAuthViewModel(authSettingRepository(), authFileTypes(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule)) as T
            // HomeViewModel needs XCryptService, which has no accessor, so it is created inline.
            // It uses the same sentinel locking and is stored on the singleton field.
            2 -> {
              val repository = mainRepository()
              val settingRepository = authSettingRepository()
              var result_xCryptService: Any = xCryptService
              if (result_xCryptService is MemoizedSentinel) {
                synchronized(result_xCryptService) {
                  var tmp_xCryptService: Any = xCryptService
                  if (tmp_xCryptService is MemoizedSentinel) {
                    tmp_xCryptService = XCryptService(xCryptGlobal())
                    xCryptService = DoubleCheck.reentrantCheck(xCryptService, tmp_xCryptService)
                  }
                  // Takes the service that was built or found under the lock. If the first read
                  // was already real, that instance is used directly.
                  result_xCryptService = tmp_xCryptService
                }
              }
              HomeViewModel(repository, settingRepository, result_xCryptService as XCryptService, authFileTypes(), savedStateHandle, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule)) as T
            }
            // Gets the same SavedStateHandle as any HomeViewModel built by this component.
            3 -> MainViewModel(mainRepository(), savedStateHandle) as T
            else -> throw AssertionError(id)
          }
        }
      }
    }

    inner class ActivityCImpl(
      activity: Activity
    ) : SafeBoxApplication_HiltComponents.ActivityC() {
      override fun injectMainActivity(activity: MainActivity) {
      }

      override fun injectDDShareActivity(activity: DDShareActivity) {
      }

      override fun injectWXEntryActivity(activity: WXEntryActivity) {
      }

      override fun fragmentComponentBuilder(): FragmentComponentBuilder =
          FragmentCBuilder()

      /**
       * Assembles a new factory on every call from the application, the set of ViewModel class
       * names that the map above can serve, and a fresh ViewModelCBuilder.
       */
      override fun getHiltInternalFactoryFactory(): InternalFactoryFactory {
        val application: Application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule)
        val keyList = ArrayList<String>(4)
        keyList.add("com.quarelia.safebox.ui.settings.AppAuthViewModel")
        keyList.add("com.quarelia.safebox.ui.settings.FolderAuthViewModel")
        keyList.add("com.quarelia.safebox.ui.home.HomeViewModel")
        keyList.add("com.quarelia.safebox.ui.main.MainViewModel")
        // With four names the third branch applies and gives an unmodifiable HashSet. The first
        // two branches cover zero or one name with smaller set types.
        val keys: Set<String> = if (keyList.isEmpty()) Collections.emptySet()
            else if (keyList.size == 1) Collections.singleton(keyList[0])
            else Collections.unmodifiableSet(HashSet(keyList))
        // Handed to the factory unbuilt; the factory must set the SavedStateHandle before calling
        // build(), or build() throws.
        val builder = ViewModelCBuilder()
        // No extra activity or fragment factories are supplied, so only the name-keyed Hilt
        // ViewModels go through this path.
        val activityFactories: Set<ViewModelProvider.Factory> = Collections.emptySet()
        val fragmentFactories: Set<ViewModelProvider.Factory> = Collections.emptySet()
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keys, builder, activityFactories, fragmentFactories)
      }

      /**
       * A null fragment throws at the setter, and calling build() without a fragment throws
       * IllegalStateException.
       */
      inner class FragmentCBuilder : FragmentComponentBuilder {
        @JvmField var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder {
          this.fragment = Preconditions.checkNotNull(fragment)
          return this
        }

        override fun build(): SafeBoxApplication_HiltComponents.FragmentC {
          Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
          return FragmentCImpl(fragment!!)
        }
      }

      inner class FragmentCImpl(
        fragment: Fragment
      ) : SafeBoxApplication_HiltComponents.FragmentC() {
        override fun injectFolderAuthListFragment(folderAuthListFragment: FolderAuthListFragment) {
        }

        override fun injectFileTypeAuthDetailFragment(fileTypeAuthDetailFragment: FileTypeAuthDetailFragment) {
        }

        override fun injectAppAuthDetailFragment(appAuthDetailFragment: AppAuthDetailFragment) {
        }

        override fun injectFileTypeAuthListFragment(fileTypeAuthListFragment: FileTypeAuthListFragment) {
        }

        override fun injectAppAuthListFragment(appAuthListFragment: AppAuthListFragment) {
        }

        override fun injectAboutFragment(aboutFragment: AboutFragment) {
        }

        override fun injectHomeFragment(homeFragment: HomeFragment) {
        }

        override fun injectAppSyncSettingFragment(appSyncSettingFragment: AppSyncSettingFragment) {
        }

        override fun injectLoginFragment(loginFragment: LoginFragment) {
        }

        /**
         * Delegates to the enclosing activity component, so fragments resolve ViewModels against
         * the same four class names and the same retained component.
         */
        override fun getHiltInternalFactoryFactory(): InternalFactoryFactory =
            this@ActivityCImpl.getHiltInternalFactoryFactory()
      }
    }
  }
}
