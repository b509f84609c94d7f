// Stand-in for the platform SDK data-report module's EventBean (outside code): only the type its callers name.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class EventBean {
}
