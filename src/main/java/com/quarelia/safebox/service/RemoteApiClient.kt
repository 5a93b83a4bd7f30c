/*
 * Wraps one RemoteApiService instance, exposed as a public property.
 */
package com.quarelia.safebox.service

class RemoteApiClient(val remoteApiService: RemoteApiService)
