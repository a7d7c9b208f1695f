// Stands in for Umeng update's UpdateResponse: the update found (the stand-in never finds one).
package com.umeng.update;

public class UpdateResponse {
}
