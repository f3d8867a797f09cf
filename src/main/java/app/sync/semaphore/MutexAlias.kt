package app.sync.semaphore

// kotlinx.coroutines' Mutex, under the name the code imports it by.
typealias Mutex = kotlinx.coroutines.sync.Mutex

fun Mutex(): Mutex = kotlinx.coroutines.sync.Mutex()
