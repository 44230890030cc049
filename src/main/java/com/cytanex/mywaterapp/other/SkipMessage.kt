/*
 * Supplies the banner logged when runQueued is called again; the raw string is returned without
 * trimming.
 */
package com.cytanex.mywaterapp.other

object SkipMessage : () -> Any? {

    override fun invoke(): Any? = """        
======================= [AppTasksStarter] =======================

Skip repeat starting tasks from "After" queue because they was started early.

======================= [AppTasksStarter] ======================="""
}
