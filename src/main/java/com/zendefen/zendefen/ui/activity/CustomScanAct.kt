package com.zendefen.zendefen.ui.activity

import com.journeyapps.barcodescanner.CaptureActivity

//扫一扫的界面，IntentIntegrator.setCaptureActivity 用它；扫到的内容交回给发起扫描的页面
class CustomScanAct : CaptureActivity()
