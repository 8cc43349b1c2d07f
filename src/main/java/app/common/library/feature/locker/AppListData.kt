package app.common.library.feature.locker

import app.common.library.feature.locker.model.FirstAppItem

/** The app list of the app-lock setup's first page. */
class AppListData(val apps: List<FirstAppItem>)
