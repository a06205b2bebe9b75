/*
 * A video row's title, thumbnail and video URL, each possibly null.
 */
package com.cricheroes.cricheroes.model

class YourAppVideoModel(var title: String? = null, var thumbnail: String? = null, var videoUrl: String? = null)
