package org.apache.http.impl.conn.pool;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.l;

class i implements org.apache.http.conn.e
{
    final h pool;
    final f entry;
    final org.apache.http.conn.routing.b route;

    i(h pool, f entry, org.apache.http.conn.routing.b route)
    {
        this.pool = pool;
        this.entry = entry;
        this.route = route;
    }

    /**
     * Rejects a null route before logging or waiting. The wait itself is passed to the entry, using
     * the caller's timeout and unit.
     */
    @Override
    public l a(long maxWait, TimeUnit timeUnit)
    {
        org.apache.http.util.a_2.a(this.route, "Route");
        if (this.pool.f.isDebugEnabled())
            this.pool.f.debug("Get connection: " + this.route + ", timeout = " + maxWait);

        b poolEntry = this.entry.a(maxWait, timeUnit);

        return new c(this.pool, poolEntry);
    }
}
