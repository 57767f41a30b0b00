package cn.solvivan.android.receiver

import android.support.v4.content.FileProvider

/**
 * The FileProvider of authority com.mm.party.FileProvider, through which DownLoadBroadcastReceiver
 * hands the downloaded APK to the installer. A class of its own because the circle app declares
 * the plain FileProvider in the same manifest, and one provider class serves one entry.
 */
class ApkFileProvider : FileProvider()
