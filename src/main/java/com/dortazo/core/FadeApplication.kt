package com.dortazo.core

import android.app.Application
import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder
import coil.util.DebugLogger

// Routes all app Coil image requests through here, where SVG support is enabled.
class FadeApplication : Application(), ImageLoaderFactory {
    override fun onCreate() {
        super.onCreate()
        FadeApp.init(this)
    }

    /**
     * Coil asks this factory for its app-wide loader. DebugLogger here logs requests in every
     * build type.
     */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .components(ComponentRegistry.Builder().apply { add(SvgDecoder.Factory()) }.build())
        .logger(DebugLogger())
        .build()
}
