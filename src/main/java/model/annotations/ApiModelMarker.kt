package model.annotations

/** Marks a class as a model of the backend's API (kept as it is for Gson). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiModelMarker
