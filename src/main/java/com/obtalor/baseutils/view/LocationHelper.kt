/*
 * Gets one latitude/longitude fix and passes it to a HougardenLocationListener, either from the
 * platform LocationManager or, without location permission, from an IP lookup through PlaceApi.
 * start() reads the GPS state and both location permissions, then picks one of those two paths. On
 * the platform path the shared locationCallback removes itself on its first fix, so each start()
 * reports at most one platform fix. onDestroy, bound to ON_DESTROY, removes it as well.
 * setLocationListener has to be called before results arrive, because every path reports through
 * the nullable listener and drops the result when it is null.
 */
package com.obtalor.baseutils.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.api.PlaceApi
import com.obtalor.baseutils.bean.IpToLocationBean
import com.obtalor.baseutils.listener.HougardenLocationListener
import com.obtalor.baseutils.okhttp.HttpListener

import okhttp3.Headers

class LocationHelper : LifecycleObserver {

    private var locationManager: LocationManager? = null
    private var locationListener: HougardenLocationListener? = null

    private val locationCallback: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Removing updates here, before reporting, is what limits each start() to a single
            // success callback even though updates were requested repeatedly.
            locationManager?.removeUpdates(this)//停止接收定位信息
            locationListener?.let {
                it.succeed(location.latitude, location.longitude)
            } ?: let {
                locationListener?.fail()
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {
            // Reports failure when the provider in use is switched off; the update registration
            // itself stays until a fix arrives or onDestroy runs.
            locationListener?.fail()
        }

    }

    /**
     * If the service is not a LocationManager, locationManager stays null, GPS counts as disabled
     * and no platform request is made, so the permission path then reports nothing at all.
     */
    init {
        (BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.let {
            locationManager = it
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        locationManager?.removeUpdates(locationCallback)//停止接收定位信息
    }

    fun setLocationListener(locationListener: HougardenLocationListener) {
        this.locationListener = locationListener
    }

    @SuppressLint("MissingPermission")
    fun start() {
        //判断GPS定位服务是否开启
        val providerEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ?: false
        // Both permissions are checked against the application context, so the result does not
        // depend on which screen calls start().
        val fineLocation = ContextCompat.checkSelfPermission(
                BaseApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarseLocation = ContextCompat.checkSelfPermission(
                BaseApplication.getInstance(),
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // The IP lookup runs only when neither permission is granted; having just coarse
        // permission already takes the platform path.
        when {
            (!coarseLocation && !fineLocation) -> {
                // 获取外网ip来定位
                PlaceApi.ipToLocation(
                        0,
                        IpToLocationBean::class.java,
                        object : HttpListener {
                            override fun HttpSucceed(
                                    flag: Int,
                                    data: String?,
                                    headers: Headers?,
                                    bean: Any?)
                            {
                                // A bean that is not an IpToLocationBean, or a lat/lng that is not
                                // numeric (for example "abc" throwing NumberFormatException), ends
                                // up in the catch and is reported as a failure.
                                try {
                                    bean as IpToLocationBean
                                    val lat = bean.lat.toDouble()
                                    val lng = bean.lng.toDouble()
                                    locationListener?.succeed(lat, lng)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    locationListener?.fail()
                                }
                            }

                            override fun HttpFail(flag: Int) {
                                locationListener?.fail()
                            }

                        }
                )
            }
            else -> {
                //获取定位授权后，获取定位提供者
                var locationProvider: String? = LocationManager.NETWORK_PROVIDER
                //有开启GPS 服务且有精确定位权限时，按条件选取最佳定位提供者
                if (providerEnabled && fineLocation) {
                    // Criteria are built only when GPS is on and fine permission is granted;
                    // otherwise the network provider is used as is.
                    val criteria = Criteria()
                    criteria.accuracy = Criteria.ACCURACY_COARSE //设置定位精准度
                    criteria.isSpeedRequired = false //是否要求速度
                    criteria.isAltitudeRequired = false //是否要求海拔
                    criteria.isBearingRequired = false //是否要求方位
                    criteria.isCostAllowed = false //是否允许付费
                    criteria.powerRequirement = Criteria.POWER_LOW //电池消耗量
                    // getBestProvider is asked only for enabled providers, and a null answer
                    // becomes an empty provider name through orEmpty.
                    locationProvider =
                            locationManager?.getBestProvider(criteria, true).orEmpty()
                }
                // Asks for updates at most every 1000 ms or every 1 m of movement, but the
                // callback unregisters after the first one.
                locationManager?.requestLocationUpdates(
                        locationProvider.orEmpty(),
                        1000L,
                        1F,
                        locationCallback
                )
            }
        }
    }
}
