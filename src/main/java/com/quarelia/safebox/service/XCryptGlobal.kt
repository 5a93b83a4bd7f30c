package com.quarelia.safebox.service

import java.io.File

//操作用的全局常量
data class XCryptGlobal(
    val sharedFileRoot: File,     //分享目录
    val tempFileRoot: File     //临时解密文件的放置目录
)
