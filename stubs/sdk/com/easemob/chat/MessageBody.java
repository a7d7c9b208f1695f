// Stand-in for the Easemob SDK's MessageBody: the content of one EMMessage.
package com.easemob.chat;

public abstract class MessageBody {
}
