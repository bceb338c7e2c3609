package com.prisavia.jalsalia.fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 用来管理消息的发送以及消息的执行处理 ，
 * 注册的handler是一个弱引用，避免因为activity注册到本类而未被销毁掉发生内存泄露的情况。
 */
public class MessageManager {

    /**
     * Keyed by handler id. Registering a handler whose id is already present replaces the earlier
     * entry.
     */
    private HashMap<Long,WeakReference<IMessageHandler>> mMessageHandler = new HashMap<>();

    /**
     * 注册消息处理Handler
     * @param handler
     */
    public void registerHandler(IMessageHandler handler){
        WeakReference<IMessageHandler> handReference = new WeakReference<IMessageHandler>(handler);
        long id = handler.getMessageHandlerId();
        mMessageHandler.put(id, handReference);
    }

    /**
     * 反注册此Id
     * @param id 待移除的ID
     */
    public void unregisterHandler(int id){
        // The int is widened to Long to match the key type. A plain int would box to Integer and
        // never equal a stored Long key.
        mMessageHandler.remove(Long.valueOf(id));
    }

    /**
     * 反注册此Handler
     * @param handler 待移除的Handler
     */
    public void unregisterHandler(IMessageHandler handler){
        // Found by the handler itself: getMessageHandlerId may hand out a new id on each call.
        Iterator<WeakReference<IMessageHandler>> it = mMessageHandler.values().iterator();
        while (it.hasNext()) {
            if (it.next().get() == handler) {
                it.remove();
            }
        }
    }

    /**
     * 发送消息给所有注册的Handler。
     * @param sender 发送方
     * @param msgId 消息Id
     * @param object 消息参数
     */
    public boolean broadcastMessage(Object sender, int msgId, Object object){
        // Entries whose handler has been collected are skipped but stay in the map. The loop runs
        // over a copy of the keys, so a handler may unregister (itself or others) while it handles
        // the message; one removed before its turn is skipped. An exception from any handler ends
        // the loop for the remaining handlers. The result is always true.
        WeakReference<IMessageHandler> handleReference;
        try {
            for(Long key : new ArrayList<Long>(mMessageHandler.keySet())){
                handleReference = mMessageHandler.get(key);
                if(handleReference != null && handleReference.get() != null){
                    handleReference.get().handleMessage(sender, msgId, object);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public long generateMessageHandlerId(){
        // Current time plus map size, e.g. 1000 ms with 3 handlers registered gives 1003.
        long id = System.currentTimeMillis();
        int size = mMessageHandler.size();
        id += size;
        return id;
    }
}
