// 替身：SmartRefreshLayout 1.x 的旧名字（import 行不变），指向 Maven Central 上的 2.0.6（com.scwang.smart.refresh.*）
package com.scwang.smartrefresh.header

typealias MaterialHeader = com.scwang.smart.refresh.header.MaterialHeader
