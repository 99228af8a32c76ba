package com.vallator.mes.mbap.inter;

import com.vallator.common.com_http.BaseEntity;

/**
 * Couples a provider and a consumer; every overload ends in inject(provider, consumer), which
 * hands provide() straight to consume().
 */
public interface IDataInjector<T extends BaseEntity> extends IDataProvider<T>, IDataConsumer<T> {

    /**
     * 自己既是provider也是consumer
     */
    default void inject() {
        inject(this, this);
    }

    /**
     * 注入器injector
     * @param provider 数据提供者
     * @param consumer 数据消费者
     */
    default void inject(IDataProvider<T> provider, IDataConsumer<T> consumer) {
        // If the provider returns null, consume is still called, with null.
        consumer.consume(provider.provide());
    }

    /**
     * 自己是consumer
     * @param provider 数据提供者
     */
    default void inject(IDataProvider<T> provider) {
        inject(provider, this);
    }

    /**
     * 自己是provider
     * @param consumer 数据消费者
     */
    default void inject(IDataConsumer<T> consumer) {
        inject(this, consumer);
    }

    /**
     * injector既是provider也是consumer
     * @param injector 注入器，同时也是数据源头
     */
    default void inject(IDataInjector<T> injector) {
        // Passing an IDataInjector picks this overload over inject(provider) or inject(consumer)
        // because it is the most specific; the same object then both supplies and receives the
        // data.
        inject(injector, injector);
    }
}
