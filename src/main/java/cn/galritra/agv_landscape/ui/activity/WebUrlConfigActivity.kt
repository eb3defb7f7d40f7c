/*
 * Edits the debug web address settings stored through WebUrlDebugConfig: a debug switch, a host
 * and three ports. The form is filled from the stored config when the screen opens. Restore
 * default only resets the form, and nothing is stored until save is pressed. Save validates every
 * port, requires a host in some cases, writes the whole config at once, shows a toast and closes
 * the screen.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.galritra.agv_landscape.app.config.WebUrlDebugConfig
import cn.galritra.agv_landscape.databinding.ActivityWebUrlConfigBinding

/** Web 地址调试配置页面 */
class WebUrlConfigActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebUrlConfigBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebUrlConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadConfig()
        binding.ivBack.setOnClickListener { finish() }
        binding.btnRestoreDefault.setOnClickListener { restoreDefault() }
        binding.btnSave.setOnClickListener { saveConfig() }
    }

    private fun loadConfig() {
        val cfg = WebUrlDebugConfig.load(this)
        binding.switchDebugMode.isChecked = cfg.enabled
        binding.etServerHost.setText(cfg.host)
        binding.etMapPort.setText(cfg.mapPort)
        binding.etArcsPort.setText(cfg.arcsPort)
        binding.etAssistantPort.setText(cfg.assistantPort)
    }

    /**
     * Resets only the on-screen widgets, so the stored config stays unchanged unless save is
     * pressed afterwards.
     */
    private fun restoreDefault() {
        binding.switchDebugMode.isChecked = false
        binding.etServerHost.text?.clear()
        binding.etMapPort.text?.clear()
        binding.etArcsPort.text?.clear()
        binding.etAssistantPort.text?.clear()
    }

    private fun saveConfig() {
        val mapPort = binding.etMapPort.text?.toString().orEmpty()
        val arcsPort = binding.etArcsPort.text?.toString().orEmpty()
        val assistantPort = binding.etAssistantPort.text?.toString().orEmpty()

        // All three port checks run before returning, so every invalid field shows its error in a
        // single pass.
        var valid = true
        if (!WebUrlDebugConfig.isValidPort(mapPort)) {
            binding.etMapPort.error = "端口范围应为 1~65535"
            valid = false
        }
        if (!WebUrlDebugConfig.isValidPort(arcsPort)) {
            binding.etArcsPort.error = "端口范围应为 1~65535"
            valid = false
        }
        if (!WebUrlDebugConfig.isValidPort(assistantPort)) {
            binding.etAssistantPort.error = "端口范围应为 1~65535"
            valid = false
        }
        if (!valid) return

        val host = binding.etServerHost.text?.toString().orEmpty()
        val hasAnyPort = listOf(mapPort, arcsPort, assistantPort).any { it.isNotBlank() }
        // A blank host is accepted when debug mode is off or every port is blank. For example,
        // debug on, an empty host and map port 8080 blocks saving.
        if (binding.switchDebugMode.isChecked && host.isBlank() && hasAnyPort) {
            binding.etServerHost.error = "请填写服务器 IP 或主机名"
            return
        }

        // Host and ports are saved exactly as typed. When debug mode is off, the entered values
        // are still kept.
        WebUrlDebugConfig.save(
            this,
            WebUrlDebugConfig.Config(
                enabled = binding.switchDebugMode.isChecked,
                host = host,
                mapPort = mapPort,
                arcsPort = arcsPort,
                assistantPort = assistantPort,
            )
        )
        Toast.makeText(
            this,
            if (binding.switchDebugMode.isChecked) "已保存，调试地址将在下次连接时生效" else "已关闭调试模式，将使用内置页面",
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }
}
