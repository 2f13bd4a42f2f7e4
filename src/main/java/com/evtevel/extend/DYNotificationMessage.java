/*
 * Serializable value object describing one local notification: title, message, trigger time,
 * repeat type, sound flag and path, and a tag. The no-argument constructor leaves every field at
 * its default.
 */
package com.evtevel.extend;

import java.io.Serializable;

public class DYNotificationMessage implements Serializable{
public String _title;
public String _message;
public long _notifTime;
public int _repeatType;
public boolean _bUseSound;
public String _soundPath;
public int _tag;
public DYNotificationMessage(String title,String message,long notifTime,int repeatType,boolean bUseSound,String soundPath,int tag){
	_message=message;
	_title=title;
	_notifTime=notifTime;
	_repeatType=repeatType;
	_bUseSound=bUseSound;
	_soundPath=soundPath;
	_tag=tag;
}
public DYNotificationMessage(){};

private static final long serialVersionUID = 5550210544600465551L;
}
