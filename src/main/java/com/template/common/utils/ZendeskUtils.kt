/*
 * Starts the chat screen of the Zendesk chat library from the given Context.
 */
package com.template.common.utils

import android.content.Context
import android.content.Intent
import zendesk.chat.ChatActivity

object ZendeskUtils {

    fun toChat(context: Context) {
        context.startActivity(Intent(context, ChatActivity::class.java))
    }
}
