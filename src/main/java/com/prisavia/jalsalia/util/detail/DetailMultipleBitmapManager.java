/*
 * Presents several image URLs as one sequence of blocks. It creates a single-image manager for
 * each URL on first use and maps each global block index to a URL and a block within it. The map
 * is rebuilt whenever a child manager reports its data ready, since that can change how many
 * blocks the URL has, and the notice is then passed to the outer consumer. Until a URL's manager
 * exists, that URL counts as one block.
 */
package com.prisavia.jalsalia.util.detail;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DetailMultipleBitmapManager implements IDetailBitmapManager, IDetailBitmapManager.Consumer{

    List<String> urls;
    HashMap<String,IDetailBitmapManager> managers;
    Consumer consumer;
    Context context;
    /**
     * Maps a global block index to (url index << 16) | block index within that URL.
     */
    SparseArray<Integer> indexMap=new SparseArray<Integer>();

    public DetailMultipleBitmapManager(Context context,List<String> urls,Consumer consumer) {
        this.context = context;
        this.urls=urls;
        this.consumer=consumer;
        managers=new HashMap<String, IDetailBitmapManager>(urls.size());
        initIndex();
    }

    @Override
    public int getCount() {
        return indexMap.size();
    }

    /**
     * Returns {urlIndex, imageIndex}, or null for an unknown index; for example, 131075 = 2<<16 |
     * 3 gives URL 2, block 3. Only the low 8 bits are read for the block.
     */
    private int[] findUrlIndex(int localIndex){
        Integer index= indexMap.get(localIndex);
        if(index!=null && index>=0){
            int urlIndex= index >> 0x10;
            int imageIndex=index&0xff;
            return new int[]{urlIndex,imageIndex};
        }
        return null;
    }

    @Override
    public void loadBitmapForBlock(ImageView view, int index, int uniqueKey) {
        try{
            int[] execute=findUrlIndex(index);
            if(execute!=null){
                String downUrl=urls.get(execute[0]);
                IDetailBitmapManager manager=managers.get(downUrl);
                // The first request for a URL only creates its manager, whose constructor starts
                // the download; the view is filled by a later call after notifyDataReady.
                if(manager==null){
                    // API level 10 and above gets one implementation, and older levels get the
                    // other.
                    if (Build.VERSION.SDK_INT >= 10) {
                        manager = new DetailSingleBitmapManager(context, downUrl, this);
                    } else {
                        manager = new DetailSingleBitmapManagerForOldApi(context, downUrl, this);
                    }
                    managers.put(downUrl, manager);
                }else{
                    manager.loadBitmapForBlock(view, execute[1], uniqueKey);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRenderable() {
        return true;
    }

    @Override
    public int getBlockWidth(int index) {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getBlockHeight(int index) {
        int[] execute=findUrlIndex(index);
        if(execute!=null){
            String downUrl=urls.get(execute[0]);
            IDetailBitmapManager manager=managers.get(downUrl);
            if(manager!=null)
                manager.getBlockHeight(execute[1]);
        }
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public String getBitmapPath(int index) {
        String downUrl=urls.get(index);
        if(!Utils.isNull(downUrl)){
            final String tempUrl=ImageUrlFactory.notify(downUrl, 6);
            if(!Utils.isNull(tempUrl)){
                AQuery aq=new AQuery(context);
                String[] urls=tempUrl.split("@");
                File image=aq.getCachedFile(urls[0]);
                if(image==null)
                    image=aq.getCachedFile(urls[1]);
                if(image!=null)
                    return image.getAbsolutePath();
            }
        }
        return null;
    }

    @Override
    public void close() {
        if(indexMap!=null)
            indexMap.clear();
        if(managers!=null){
            for (String url:urls){
                IDetailBitmapManager manager=managers.get(url);
                if(manager!=null)
                    manager.close();
            }
            managers.clear();
        }
        urls.clear();
    }

    @Override
    public void showLargeImage(ImageView view, int index) {
        int[] execute=findUrlIndex(index);
        if(execute!=null){
            String downUrl=urls.get(execute[0]);
            IDetailBitmapManager manager=managers.get(downUrl);
            if(manager!=null)
                manager.showLargeImage(view, execute[1]);
        }
    }

    /**
     * Example: URLs A and B, with A's manager reporting 3 blocks, give indices 0 to 2 for A's
     * blocks 0 to 2, and index 3 for B's block 0 (value 65536). Without any managers, each URL
     * gets one index with block 0.
     */
    private void initIndex(){
        indexMap.clear();
        if(managers!=null&&managers.size()>0){
            int index=0;
            for (int i=0;i<urls.size();i++){
                IDetailBitmapManager mgr=managers.get(urls.get(i));
                int count=1;
                if(mgr!=null)
                    count=mgr.getCount();
                for (int j=0;j<count;j++){
                    int temp=i<<0x10;
                    temp|=j;
                    indexMap.put(index, temp);
                    index++;
                }
            }
        }else{
            int index=0;
            for (int i=0;i<urls.size();i++){
                int temp=i<<0x10;
                indexMap.put(index, temp);
                index++;
            }
        }
    }

    @Override
    public void notifyDataReady() {
        initIndex();
        if(consumer!=null)
            consumer.notifyDataReady();
    }
}
