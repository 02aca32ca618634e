package model

import app.notification.model.EnviromentResponse

/**
 * An environment the user may work in: the server's {id, title}.
 */
typealias EnvironmentItem = EnviromentResponse
