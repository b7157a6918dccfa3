/*
 * Lazily supplies one instance per customization interface for the message UI. getCustomer first
 * looks in the shared customers map, keyed by interface class. On a miss it builds the matching
 * default implementation, caches it and returns it, so later calls for the same class get the same
 * object. registerCustomer writes a caller's implementation into the same map, replacing whatever
 * default or earlier entry was stored for that class.
 */
package app.chat.service;

import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.zalnotra.msg.ui.open.AusManagerImpl;
import com.zalnotra.msg.ui.open.IAusManager;
import com.zalnotra.msg.ui.open.ICardViewCustomer;
import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.zalnotra.msg.ui.open.IExtendPanelCustomer;
import com.zalnotra.msg.ui.open.IMessageCustomer;
import com.zalnotra.msg.ui.open.INavigateCustomer;
import com.zalnotra.msg.ui.open.IShareCustomer;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.ConcurrentHashMap;

public class CustomerRegistry
{
    /**
     * Shared cache from interface class to implementation; a ConcurrentHashMap lets lookups and
     * registrations run from different threads without corrupting the map.
     */
    public ConcurrentHashMap<Class<? extends IMessageCustomer>, IMessageCustomer> customers = new ConcurrentHashMap<>();

    public static CustomerRegistry getInstance()
    {
        return SingletonHolder.getInstance();
    }

    public CustomerRegistry()
    {

    }

    /**
     * Holds the registry instance returned by getInstance, created in the static initializer when
     * this holder class is first initialized.
     */
    public static class SingletonHolder
    {
        public static CustomerRegistry INSTANCE;

        static
        {
            INSTANCE = new CustomerRegistry();
        }

        public static CustomerRegistry getInstance()
        {
            return INSTANCE;
        }
    }

    public <T extends IMessageCustomer> T getCustomer(Class<T> t)
    {
        if (t == null)
        {
            return null;
        }

        T service = (T) customers.get(t);
        if (service != null)
        {
            return service;
        }

        // Each check compares against one interface. A class that is neither listed here nor
        // registered leaves service null, so asking for an unknown subtype returns null.
        if (t == IExtendPanelCustomer.class)
        {
            service = (T) new ExtendPanelCustomer();
        }
        if (t == IAusManager.class)
        {
            service = (T) new AusManagerImpl();
        }
        if (t == ITitleBarCustomer.class)
        {
            service = (T) new TitlebarCustomer();
        }
        if (t == ICommonUICustomer.class)
        {
            service = (T) new CommonUiCustomer();
        }
        if (t == ICardViewCustomer.class)
        {
            service = (T) new EmptyCardViewCustomer();
        }
        if (t == IIMCustomUIConfig.class)
        {
            service = (T) new MessageUiConfig();
        }
        if(t == IShareCustomer.class){
            service = (T) new ShareCustomer();
        }
        if(t == INavigateCustomer.class){
            service = (T) new NavigateCustomer();
        }
        // Only non-null results are cached, since a ConcurrentHashMap rejects null values; an
        // unknown class therefore goes through these checks again on every call.
        if (service != null)
        {
            customers.put(t, service);
        }
        return service;
    }

    /**
     * Overwrites any existing entry for the class without checking that service actually
     * implements t; returns false only when either argument is null.
     */
    public <T extends IMessageCustomer> boolean registerCustomer(Class<T> t, IMessageCustomer service)
    {
        if (t == null || service == null)
        {
            MessageLog.e("register failed, name or service is null.");
            return false;
        }
        customers.put(t, service);
        return true;
    }
}
