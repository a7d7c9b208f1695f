// Stands in for Easemob chat SDK's MessageBody: the content of one EMMessage.
package com.easemob.chat;

public abstract class MessageBody {
}
