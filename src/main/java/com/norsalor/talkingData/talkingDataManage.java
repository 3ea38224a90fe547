/*
 * Holds an initialization hook whose method body is empty.
 */
package com.norsalor.talkingData;

public class talkingDataManage
{
    public void initTalkingData()
    {
    }
}
