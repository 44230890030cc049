/*
 * Builds the log banner reporting how long the queued tasks took; for 120 it reads "started in 120
 * millis", with trimIndent removing the shared indentation.
 */
package com.cytanex.mywaterapp.other

class TimingMessage(private val elapsedMillis: Long) : () -> Any? {

    override fun invoke(): Any? = """
                
            ======================= [AppTasksStarter] =======================
            
            Tasks in "After" queue was started in ${elapsedMillis} millis
            
            ======================= [AppTasksStarter] =======================
            """.trimIndent()
}
