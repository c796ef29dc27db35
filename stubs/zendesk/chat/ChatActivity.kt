package zendesk.chat

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Stand-in for the Zendesk chat SDK (not served): a plain chat screen that lists what the user sends.
 */
class ChatActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val messages = TextView(this).apply { text = "在线客服" }
        val input = EditText(this)
        val send = Button(this).apply { text = "发送" }
        send.setOnClickListener { messages.append("\n我：${input.text}").also { input.text.clear() } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(messages)
            addView(input)
            addView(send)
        })
    }
}
