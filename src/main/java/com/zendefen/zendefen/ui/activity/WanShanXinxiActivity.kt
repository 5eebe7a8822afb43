package com.zendefen.zendefen.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.zendefen.zendefen.R

class WanShanXinxiActivity:AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wanshanxinxi)
    }
}
