package com.lx.baselibrary.interfaces

/**
 * The same screen side of a request as RequestManager, under the name some subscribers use.
 */
interface BaseView : RequestManager
