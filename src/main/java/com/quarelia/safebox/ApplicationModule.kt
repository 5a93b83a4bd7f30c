package com.quarelia.safebox

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.quarelia.safebox.persistence.AppDatabase
import com.quarelia.safebox.service.RemoteApiService
import com.quarelia.safebox.service.XCryptGlobal
import com.skydoves.sandwich.coroutines.CoroutinesResponseCallAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Application-wide objects. The component calls these through the ApplicationModule_*Factory
 * classes, as Dagger would generate them.
 */
@Module
@InstallIn(SingletonComponent::class)
object ApplicationModule {

    @Provides
    @Singleton
    fun provideAppDatabase(application: Application): AppDatabase {
        return Room.databaseBuilder(application, AppDatabase::class.java, "safebox.db").build()
    }

    // The server is a setting (ServerSettings), so runs and tests can point it elsewhere
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(ServerSettings.apiBaseUrl)
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(CoroutinesResponseCallAdapterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideRemoteApiService(retrofit: Retrofit): RemoteApiService {
        return retrofit.create(RemoteApiService::class.java)
    }

    // Encrypted and decrypted output goes to share/, working copies to temp/; CleanupWorker
    // empties both
    @Provides
    @Singleton
    fun provideXCryptGlobal(@ApplicationContext context: Context): XCryptGlobal {
        val sharedFileRoot = File(context.filesDir, "share")
        val tempFileRoot = File(context.filesDir, "temp")
        sharedFileRoot.mkdirs()
        tempFileRoot.mkdirs()
        return XCryptGlobal(sharedFileRoot, tempFileRoot)
    }
}
